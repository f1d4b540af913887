/*
 * Hosts the meditation screen: one container that is also the animated background, into which the
 * instructions, settings and meditation fragments are swapped with fade animations. `onCreate`
 * reuses fragments kept by tag or gets new ones from the injector, takes the background from the
 * layout and registers itself as a breath listener; every listener callback here is empty.
 * `onResume` starts the background loop on a new thread and shows instructions or settings
 * according to a stored flag. `onPause` stops the loop. The back key leaves only from settings or
 * while instructions are still due; otherwise it swaps in settings.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.settings.Settings;

import javax.inject.Inject;

import roboguice.RoboGuice;
import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.RoboInjector;

public class MeditationActivity extends RoboFragmentActivity implements OnBreathListener
{
    private static final HPLog log = new HPLog(MeditationActivity.class);

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, MeditationActivity.class);
        context.startActivity(intent);
    }
    
    @Inject private Settings settings;
    
    private static final String TAG_INSTRUCTIONS = "instructions";
    private static final String TAG_MEDITATION = "meditation";
    private static final String TAG_SETTINGS = "settings";
    
    private FragmentManager manager;

    private InstructionsFragment instructionsFragment;
    private SettingsFragment settingsFragment;
    private MeditationFragment meditationFragment;
    
    private MeditationBackground background;
    
    /**
     * The view parameter is ignored, so the settings fragment passes null.
     */
    public void addMeditationReminder(@SuppressWarnings("unused") View view)
    {
        Intent intent = new CreateMeditationEventIntent();
        startActivity(intent);
    }
    
    @Override
    public void onBackPressed()
    {
        // With the flag cleared and the meditation or instructions view showing, back swaps in
        // settings instead of leaving the activity.
        if (manager.findFragmentByTag(TAG_SETTINGS) != null || settings.getShowMeditationInstructions())
        {
            super.onBackPressed();
        }
        else
        {
            showSettings(null);
        }
    }

    @Override
    public void onBreathIn()
    {   
    }

    @Override
    public void onBreathOut()
    {   
    }
    
    @Override
    public void onEndMeditation()
    {
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCancelMeditation()
    {   
    }

    @Override
    public void onSetBreathDurationMillis(long millisIn, long millisOut)
    {   
    }

    @Override
    public void onStartMeditation()
    {
    }
    
    public void showInstructions()
    {
        showFragment(instructionsFragment, TAG_INSTRUCTIONS);
    }
    
    /**
     * This swaps in the meditation fragment and then toggles it; the fragment posts the actual
     * start 1.5 s later.
     */
    public void showMeditation(View view)
    {
        showFragment(meditationFragment, TAG_MEDITATION);
        startOrStop(view);
    }

    public void showSettings(@SuppressWarnings("unused") View view)
    {
        FragmentTransaction t = manager.beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        t.replace(R.id.layout, settingsFragment, TAG_SETTINGS);
        t.commit();
        // Clearing the flag here means that once settings have been shown, later resumes open
        // settings instead of instructions, and back from other views returns to settings.
        settings.setShowMeditationInstructions(false);
    }
    
    public void startOrStop(View view)
    {
        meditationFragment.startOrStop(view);
    }
    
    /**
     * Fragments the manager kept across recreation are found by tag, so the same instances are
     * reused and not duplicated; any missing ones come from the injector, which also fills their
     * injected fields.
     */
    private void findOrInstantiateFragments()
    {
        RoboInjector injector = RoboGuice.getInjector(this);
        
        instructionsFragment = (InstructionsFragment) manager.findFragmentByTag(TAG_INSTRUCTIONS);
        if (instructionsFragment == null)
        {
            instructionsFragment = injector.getInstance(InstructionsFragment.class);
        }
        
        settingsFragment = (SettingsFragment) manager.findFragmentByTag(TAG_SETTINGS);
        if (settingsFragment == null)
        {
            settingsFragment = injector.getInstance(SettingsFragment.class);
        }

        meditationFragment = (MeditationFragment) manager.findFragmentByTag(TAG_MEDITATION);
        if (meditationFragment == null)
        {
            meditationFragment = injector.getInstance(MeditationFragment.class);
        }
    }
    
    private void setupWindow()
    {
        Window window = getWindow();
        // Low-profile mode dims the system bars without hiding them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void showFragment(Fragment fragment,
            String tag)
    {
        FragmentTransaction t = manager.beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        t.replace(R.id.layout, fragment, tag);
        t.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_meditate);
        manager = getSupportFragmentManager();
        
        findOrInstantiateFragments();
        
        // The fragment container is also the background, so the layout must use a
        // `MeditationBackground` view for this id, or the cast fails.
        background = (MeditationBackground) findViewById(R.id.layout);

        // This must follow `findOrInstantiateFragments`. It registers the activity before any
        // session can start, and ahead of the listeners the fragment adds once its view exists.
        meditationFragment.addMeditationListener(this);
    }    
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // This sets the pause flag; the loop thread ends after its current sleep.
        background.onPause();
    }



    @Override
    protected void onResume()
    {
        super.onResume();
        background.onResume();
        // A new thread is started on each resume, since the previous loop ends on pause.
        new Thread(background).start();
        
        // Instructions keep showing on resume until settings have been opened once, which clears
        // the flag.
        if (settings.getShowMeditationInstructions())
        {
            showInstructions();
        }
        else
        {
            showSettings(null);
        }
    }
}
