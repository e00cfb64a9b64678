package com.example.myapp

import com.codename1.system.Lifecycle
import com.codename1.ui.Form
import com.codename1.ui.layouts.BoxLayout

/**
 * The app: one empty form, styled by src/main/css/theme.css.
 */
class MyAppName : Lifecycle() {
    override fun runApp() {
        val form = Form("MyAppName", BoxLayout.y())
        form.show()
    }
}
