package cn.dorvoria.Treatment3D.resources;

public final class R {
    public static final class string {
        public static final int app_name=0x7f0c001f;
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back=0x7f0700ac;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f0700ad;
        public static final int jpush_richpush_btn_selector=0x7f0700ae;
        public static final int jpush_richpush_progressbar=0x7f0700af;
    }

    public static final class layout {
        public static final int customer_notitfication_layout=0x7f0a005b;
        public static final int jpush_popwin_layout=0x7f0a00c4;
        public static final int jpush_webview_layout=0x7f0a00c5;
    }

    public static final class id {
        public static final int actionbarLayoutId=0x7f08001a;
        public static final int fullWebView=0x7f0800a3;
        public static final int icon=0x7f0800ad;
        public static final int imgRichpushBtnBack=0x7f0800c2;
        public static final int imgView=0x7f0800c3;
        public static final int popLayoutId=0x7f080181;
        public static final int pushPrograssBar=0x7f08018a;
        public static final int rlRichpushTitleBar=0x7f08019d;
        public static final int text=0x7f0801e4;
        public static final int title=0x7f08021c;
        public static final int tvRichpushTitle=0x7f080236;
        public static final int wvPopwin=0x7f0802d4;
    }

    public static final class style {
        public static final int MyDialogStyle=0x7f0d00af;
    }
}
