package androidx.navigation.common;

public final class R {
  private R() {}

  public static final class attr {

    public static int action = 2130903040;

    public static int argType = 2130903088;

    public static int destination = 2130903155;

    public static int enterAnim = 2130903187;

    public static int exitAnim = 2130903188;

    public static int launchSingleTop = 2130903229;

    public static int mimeType = 2130903276;

    public static int nullable = 2130903283;

    public static int popEnterAnim = 2130903294;

    public static int popExitAnim = 2130903295;

    public static int popUpTo = 2130903296;

    public static int popUpToInclusive = 2130903297;

    public static int popUpToSaveState = 2130903298;

    public static int restoreState = 2130903313;

    public static int route = 2130903314;

    public static int startDestination = 2130903346;

    public static int uri = 2130903403;

    private attr() {}
  }

  public static final class styleable {

    public static int[] NavAction;

    public static int NavAction_android_id;

    public static int NavAction_destination;

    public static int NavAction_enterAnim;

    public static int NavAction_exitAnim;

    public static int NavAction_launchSingleTop;

    public static int NavAction_popEnterAnim;

    public static int NavAction_popExitAnim;

    public static int NavAction_popUpTo;

    public static int NavAction_popUpToInclusive;

    public static int NavAction_popUpToSaveState;

    public static int NavAction_restoreState;

    public static int[] NavArgument;

    public static int NavArgument_android_defaultValue;

    public static int NavArgument_android_name;

    public static int NavArgument_argType;

    public static int NavArgument_nullable;

    public static int[] NavDeepLink;

    public static int NavDeepLink_action;

    public static int NavDeepLink_android_autoVerify;

    public static int NavDeepLink_mimeType;

    public static int NavDeepLink_uri;

    public static int[] NavGraphNavigator;

    public static int NavGraphNavigator_startDestination;

    public static int[] Navigator;

    public static int Navigator_android_id;

    public static int Navigator_android_label;

    public static int Navigator_route;

    static {
      NavAction_android_id = 0;
      NavAction_destination = 1;
      NavAction_enterAnim = 2;
      NavAction_exitAnim = 3;
      NavAction_launchSingleTop = 4;
      NavAction_popEnterAnim = 5;
      NavAction_popExitAnim = 6;
      NavAction_popUpTo = 7;
      NavAction_popUpToInclusive = 8;
      NavAction_popUpToSaveState = 9;
      NavAction_restoreState = 10;
      NavAction =
          new int[] {
            android.R.attr.id,
            androidx.navigation.common.R.attr.destination,
            androidx.navigation.common.R.attr.enterAnim,
            androidx.navigation.common.R.attr.exitAnim,
            androidx.navigation.common.R.attr.launchSingleTop,
            androidx.navigation.common.R.attr.popEnterAnim,
            androidx.navigation.common.R.attr.popExitAnim,
            androidx.navigation.common.R.attr.popUpTo,
            androidx.navigation.common.R.attr.popUpToInclusive,
            androidx.navigation.common.R.attr.popUpToSaveState,
            androidx.navigation.common.R.attr.restoreState
          };
      NavArgument_android_name = 0;
      NavArgument_android_defaultValue = 1;
      NavArgument_argType = 2;
      NavArgument_nullable = 3;
      NavArgument =
          new int[] {
            android.R.attr.name,
            android.R.attr.defaultValue,
            androidx.navigation.common.R.attr.argType,
            androidx.navigation.common.R.attr.nullable
          };
      NavDeepLink_android_autoVerify = 0;
      NavDeepLink_action = 1;
      NavDeepLink_mimeType = 2;
      NavDeepLink_uri = 3;
      NavDeepLink =
          new int[] {
            android.R.attr.autoVerify,
            androidx.navigation.common.R.attr.action,
            androidx.navigation.common.R.attr.mimeType,
            androidx.navigation.common.R.attr.uri
          };
      NavGraphNavigator_startDestination = 0;
      NavGraphNavigator =
          new int[] {
            androidx.navigation.common.R.attr.startDestination
          };
      Navigator_android_label = 0;
      Navigator_android_id = 1;
      Navigator_route = 2;
      Navigator =
          new int[] {
            android.R.attr.label, android.R.attr.id,
            androidx.navigation.common.R.attr.route
          };
    }

    private styleable() {}
  }
}
