/*
 * Connects DragSortListView gestures to SlideAdapter. Dragging starts from the view with id
 * handle, and a fling removes a row. A drop calls the adapter's move and a removal calls the
 * adapter's remove, each of which notifies the activity's observer, which saves. The constructor
 * registers the controller on the list as listener, float view manager and touch handler.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import android.view.View;

import com.ralnedor.gpsforthesoul.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class SlideDragSortController extends DragSortController implements
    DragSortListView.DropListener, DragSortListView.RemoveListener {
  private final SlideAdapter adapter;
  public SlideDragSortController(DragSortListView list, SlideAdapter adapter) {
    super(list, R.id.handle, DragSortController.ON_DRAG, DragSortController.FLING_REMOVE);
    super.setRemoveEnabled(true);
    super.setSortEnabled(true);
    this.adapter = adapter;
    list.setRemoveListener(this);
    list.setDropListener(this);
    list.setFloatViewManager(this);
    list.setOnTouchListener(this);
    list.setDragEnabled(true);
  }
  @Override
  public void remove(int which) {
    adapter.remove(which);
  }
  @Override
  public void drop(int from, int to) {
    adapter.move(from, to);
  }
  @Override
  public View onCreateFloatView(int position) {
    // The dragged image is a freshly built row at 40% opacity. With no parent given, the inflated
    // row gets no layout params from a container.
    View view = adapter.getView(position, null, null);
    view.setAlpha(0.4f);
    return view;
  }
  @Override
  public void onDestroyFloatView(View floatView) {
    // do nothing
  }
}
