/*
 * Shows a static screen by setting the personalized voice pretest layout; it has no other
 * behavior.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.inputmethod.pad.R;

public class PersonalizedVoicePretest extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.personalized_voice_pretest);
    }
}
