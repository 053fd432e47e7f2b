package com.fenralia.app.appfactory.activity.sign;

import com.fenralia.app.appfactory.activity.setting.SuggesstionActivity;

/** Feedback from the settings page: choose the kind of problem and describe it. */
public class ChooseProblemActivity extends SuggesstionActivity {
}
