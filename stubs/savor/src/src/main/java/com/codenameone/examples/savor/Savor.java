// Stand-in for the downloaded SAVOR template, which is not to be had here: the app, one form listing the menu.
package com.codenameone.examples.savor;

import com.codename1.system.Lifecycle;
import com.codename1.ui.Form;
import com.codename1.ui.Label;
import com.codename1.ui.layouts.BoxLayout;
import com.codenameone.examples.savor.common.MenuItem;

public class Savor extends Lifecycle {
    @Override
    public void runApp() {
        Form menu = new Form("Savor", BoxLayout.y());
        menu.add(new Label(new MenuItem("Soup", 650).toString()));
        menu.show();
    }
}
