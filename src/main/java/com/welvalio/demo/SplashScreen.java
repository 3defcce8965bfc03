/*
 * Applies the saved app language, shows the splash layout with an animated name image, and after a
 * delay read from resources opens MainActivity from a background thread and finishes itself.
 * loadLocale and saveLocale share one preference key: on the first run loadLocale only stores a
 * language picked from the system locale, so that choice takes effect from the next launch.
 */
package com.welvalio.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

public class SplashScreen extends Activity {
	
	private Thread splashThread;
	int splashTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout is inflated with the resources of the chosen
		// locale.
		loadLocale();  
		setContentView(R.layout.splash_screen);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
		splashTime = getResources().getInteger(R.integer.splash_delay);
		
		final Activity screen = this;

		// The finally block opens MainActivity and closes this screen whether the wait ends on
		// time or by interrupt, unless the screen is already destroyed (left by back, or replaced
		// on rotation by a new one with its own thread). splash_delay is read as milliseconds.
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					synchronized(this){
						wait(splashTime);
					}
				} catch(InterruptedException e) {} 
				finally {
					if (!isDestroyed()) {
						Intent i = new Intent(screen, MainActivity.class);
						startActivity(i);
						finish();
					}
				}
			}
		};
		splashThread.start();
		
		ImageView appName = (ImageView) findViewById(R.id.ivAppName);
		appName.startAnimation(anim);			
	}
	
	/**
	 * An empty stored value means no language was saved yet. For example, a system locale "uk_UA"
	 * lowercases to "uk_ua" and stores "ru"; "de_DE" stores "en".
	 */
	private void loadLocale(){
	    String langPref = "Language";
	    SharedPreferences prefs = getSharedPreferences(C.PREFERENCES, Activity.MODE_PRIVATE);
	    String language = prefs.getString(langPref, "");
	    if (language.equalsIgnoreCase("")){
	    	Configuration sysConfig = getResources().getConfiguration();
	        String curLocale = sysConfig.locale.toString().toLowerCase();
	        if (curLocale.startsWith("ru") || curLocale.startsWith("uk") || curLocale.startsWith("be"))
	        	saveLocale("ru");
	        else 
	        	saveLocale("en");
	    } else {
	    	// Both the JVM default locale and the base context's resource configuration are
	    	// replaced, so later string lookups in this process use the stored language.
	    	Locale myLocale = new Locale(language);
	    	Locale.setDefault(myLocale);
	    	Configuration config = new Configuration();
	    	config.locale = myLocale;
	    	getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
	    }
	}
		
	/**
	 * Writes with commit, which saves synchronously, so a read straight after sees the new value.
	 */
	public void saveLocale(String lang) {
	    String langPref = "Language";
	    SharedPreferences prefs = getSharedPreferences(C.PREFERENCES, Activity.MODE_PRIVATE); 
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(langPref, lang);
	    editor.commit();
	}
}
