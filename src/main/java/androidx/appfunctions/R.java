package androidx.appfunctions;

public final class R {
  private R() {}

  public static final class attr {

    public static int description = 2130903154;

    public static int displayDescription = 2130903159;

    private attr() {}
  }

  public static final class bool {

    public static int enableExtensionAppFunctionService = 2130968578;

    public static int enablePlatformAppFunctionService = 2130968579;

    private bool() {}
  }

  public static final class styleable {

    public static int[] AppFunctionAppMetadata;

    public static int AppFunctionAppMetadata_description;

    public static int AppFunctionAppMetadata_displayDescription;

    static {
      AppFunctionAppMetadata_description = 0;
      AppFunctionAppMetadata_displayDescription = 1;
      AppFunctionAppMetadata =
          new int[] {
            androidx.appfunctions.R.attr.description,
            androidx.appfunctions.R.attr.displayDescription
          };
    }

    private styleable() {}
  }
}
