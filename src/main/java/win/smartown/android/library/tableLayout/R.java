package win.smartown.android.library.tableLayout;

public final class R {
    public static final class attr {
        public static final int backgroundColorSelected = 2130772331;
        public static final int tableColumnPadding = 2130772326;
        public static final int tableDividerColor = 2130772325;
        public static final int tableDividerSize = 2130772324;
        public static final int tableMode = 2130772322;
        public static final int tableRowHeight = 2130772323;
        public static final int tableTextColor = 2130772329;
        public static final int tableTextColorSelected = 2130772330;
        public static final int tableTextGravity = 2130772327;
        public static final int tableTextSize = 2130772328;
    }

    public static final class styleable {
        public static final int[] TableLayout = { 2130772322, 2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331 };
        public static final int TableLayout_backgroundColorSelected = 9;
        public static final int TableLayout_tableColumnPadding = 4;
        public static final int TableLayout_tableDividerColor = 3;
        public static final int TableLayout_tableDividerSize = 2;
        public static final int TableLayout_tableMode = 0;
        public static final int TableLayout_tableRowHeight = 1;
        public static final int TableLayout_tableTextColor = 7;
        public static final int TableLayout_tableTextColorSelected = 8;
        public static final int TableLayout_tableTextGravity = 5;
        public static final int TableLayout_tableTextSize = 6;
    }

    public static final class id {
        public static final int auto = 2131755065;
        public static final int center = 2131755067;
        public static final int equallyDivide = 2131755110;
        public static final int leftCenter = 2131755111;
        public static final int rightCenter = 2131755112;
    }

    public static final class string {
        public static final int app_name = 2131296314;
    }
}
