package com.lorsania.skillworker;

public final class R {
  private R() {}

  public static final class color {

    public static int black = 2131034145;

    public static int purple_200 = 2131034203;

    public static int purple_500 = 2131034204;

    public static int purple_700 = 2131034205;

    public static int teal_200 = 2131034218;

    public static int teal_700 = 2131034219;

    public static int white = 2131034224;

    private color() {}
  }

  public static final class drawable {

    public static int datapoint_logo = 2131165291;

    public static int ic_launcher_background = 2131165300;

    public static int ic_launcher_foreground = 2131165301;

    private drawable() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 2131492864;

    public static int ic_launcher_round = 2131492865;

    private mipmap() {}
  }

  public static final class string {

    public static int app_name = 2131623968;

    public static int client_app_name = 2131623976;

    public static int default_web_client_id = 2131624000;

    public static int firebase_database_url = 2131624005;

    public static int gcm_defaultSenderId = 2131624006;

    public static int google_api_key = 2131624007;

    public static int google_app_id = 2131624008;

    public static int google_crash_reporting_api_key = 2131624009;

    public static int google_storage_bucket = 2131624010;

    public static int project_id = 2131624081;

    public static int worker_app_name = 2131624096;

    private string() {}
  }

  public static final class style {

    public static int Theme_SkillWorkerApp = 2131689744;

    private style() {}
  }

  public static final class xml {

    public static int backup_rules = 2131820544;

    public static int data_extraction_rules = 2131820545;

    public static int file_paths = 2131820546;

    public static int network_security_config = 2131820548;

    private xml() {}
  }
}
