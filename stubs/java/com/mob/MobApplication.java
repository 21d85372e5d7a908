// Stand-in for MobSDK's MobApplication: the app's Application base class, nothing more.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
