/*
 * The meditation screen shows the breath prompt text and a breath indicator, and ties both to the
 * meditation manager. Once its view exists, it registers itself, the vibrator and the screen
 * manager as listeners. `startOrStop` either stops the manager at once or queues a delayed start.
 * On start, the manager first sends the breath durations, which build the animator set;
 * `onStartMeditation` then starts the indicator and that set. The set's two listeners drive the
 * cycle: the end of the first calls `breatheOut`, and the end of the second restarts the set and
 * calls `breatheIn`. That `breatheIn` ends the session once the time limit has passed.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.guide.breath_indicator.BreathIndicator;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MeditationFragment extends RoboFragment implements OnBreathListener
{
    private final static HPLog log = new HPLog(MeditationActivity.class);

    private static final String OUT = "breathe out";
    private static final String IN = "breathe in";
    
    @InjectView(R.id.breath_indicator) private BreathIndicator breathingMonitor;
    @InjectView(R.id.breathe) private TextView breathe;
    
    private final Handler handler = new Handler();
    
    private MeditationActivity activity;
    private AnimatorSet breathAnimator;
    
    @Inject private BreathVibrator vibrator;
    @Inject private ScreenManager screen;
    @Inject private MeditationManager manager;
    
    /**
     * Holds the pending delayed start so that `onPause` or a second tap can remove it.
     */
    private Runnable startMeditationRunnable;
    
    /**
     * This adds the activity to the manager's listeners; it needs `manager` already injected,
     * which is why the activity calls it after getting the fragment.
     */
    public void addMeditationListener(OnBreathListener onBreathListener)
    {
        manager.addOnBreathListener(onBreathListener);
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires a `MeditationActivity` host; the reference is used only to go back
        // when a session ends, and is cleared on detach.
        this.activity = (MeditationActivity) activity;
    }

    @Override
    public void onBreathIn()
    {
        breathe.setText(IN);
    }

    @Override
    public void onBreathOut()
    {
        breathe.setText(OUT);
    }
    
    @Override
    public void onCancelMeditation()
    {
        // The manager sends a cancel only while meditating, which begins with `start` calling
        // `onSetBreathDurationMillis`, so `breathAnimator` is already built here.
        breathingMonitor.clearAnimation();
        breathAnimator.cancel();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_meditate, null);
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }
    
    @Override
    public void onEndMeditation()
    {
        // This ends the same way as a cancel, then asks the activity to go back, which returns to
        // settings or leaves the screen according to its back handling. `activity` is null once
        // detached, hence the check.
        onCancelMeditation();
        if (activity != null)
        {
            activity.onBackPressed();
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Hiding stops any session in progress; showing again sets the prompt text's alpha to 0.
        if (hidden)
        {
            manager.stop();
        }
        else
        {
            breathe.setAlpha(0.0f);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stopping the manager and dropping the queued start together mean no session runs or
        // begins while the fragment is paused.
        manager.stop();
        handler.removeCallbacks(startMeditationRunnable);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onSetBreathDurationMillis(long millisIn, long millisOut)
    {
        // The indicator gets only the in-breath length. The animator set is rebuilt with both
        // lengths each time the manager starts, for example 5000 and 5000 ms for the default 10 s
        // cycle.
        breathingMonitor.setDuration(millisIn);
        buildAnimatorSet(millisIn, millisOut);
    }
    
    @Override
    public void onStartMeditation()
    {
        // This runs after `onSetBreathDurationMillis` within the manager's `start`, so
        // `breathAnimator` already holds the set for the current durations.
        breathingMonitor.startAnimation();
        breathAnimator.start();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are called in the order added: after any registered earlier, such as the
        // activity in its `onCreate`, come this fragment, the vibrator and the screen manager.
        manager.addOnBreathListener(this);
        manager.addOnBreathListener(vibrator);
        manager.addOnBreathListener(screen);
    }
    
    public void startOrStop(@SuppressWarnings("unused") View view)
    {
        // Only the start is delayed; a tap during a session stops it at once.
        if (manager.isMeditating())
        {
            manager.stop();
        }
        else
        {
            // A second tap before the delay replaces the pending start, so the manager starts once.
            handler.removeCallbacks(startMeditationRunnable);
            startMeditationRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    manager.start();
                }
            };
            // Starts after a 1.5 s delay; onPause removes the pending start.
            handler.postDelayed(startMeditationRunnable, 1500);
        }
    }
    
    private void buildAnimatorSet(long millisIn, long millisOut)
    {
        // An animator's `cancel` also reports an end, and the manager clears its meditating flag
        // before sending the cancel. The `isMeditating` checks in both end listeners therefore
        // keep a stopped set from advancing the breath or restarting.
        breathAnimator = BreathAnimatorSetBuilder.build(breathe, millisIn, millisOut,
                new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }
        
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        if (manager.isMeditating())
                        {
                            manager.breatheOut();
                        }
                    }
        
                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }
        
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }
                }, new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }
        
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        if (manager.isMeditating())
                        {
                            // The set is restarted before `breatheIn` is called. If the time limit
                            // has passed, `breatheIn` ends the session, which cancels the set just
                            // started.
                            breathAnimator.start();
                            manager.breatheIn();
                        }
                    }
        
                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }
        
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }
                });
    }
}
