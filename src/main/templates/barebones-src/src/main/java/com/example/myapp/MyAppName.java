package com.example.myapp;

import com.codename1.system.Lifecycle;
import com.codename1.ui.Form;
import com.codename1.ui.layouts.BoxLayout;

/**
 * The app: one empty form, styled by src/main/css/theme.css.
 */
public class MyAppName extends Lifecycle {
    @Override
    public void runApp() {
        Form form = new Form("MyAppName", BoxLayout.y());
        form.show();
    }
}
