package com.rennevia.aihealthysleep.main.db.bean;

/**
 * What the web screens (CommonWebActivity, ComWebUntitledActivity) are opened with: the page url,
 * its title and whether the title bar is hidden. The screens read these from the intent extras
 * extra_info, extra_title and extra_visibility.
 */
public class CommonWebExtra {
    public String url;
    public String title;
    public boolean visibility;
}
