package com.velsavo.android.parent.activity.develop;

import com.velsavo.android.parent.activity.news.DiscoverySchool;

/**
 * Education news (教育资讯) opened from the home and discover tabs; with the extra
 * "is_parenting_bible" true it shows the parents' class (家长学堂). The screen is the news screen
 * with category tabs.
 */
public class FaxianNewsEduActivity extends DiscoverySchool {
}
