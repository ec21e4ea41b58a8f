package androidx.coordinatorlayout;

public final class R {
    public static final class attr {
        public static final int keylines = 2130903675;
        public static final int layout_anchor = 2130903689;
        public static final int layout_anchorGravity = 2130903690;
        public static final int layout_behavior = 2130903691;
        public static final int layout_dodgeInsetEdges = 2130903740;
        public static final int layout_insetEdge = 2130903753;
        public static final int layout_keyline = 2130903754;
        public static final int statusBarBackground = 2130904158;
        public static final int coordinatorLayoutStyle = 2130903380;
    }

    public static final class id {
        public static final int bottom = 2131296376;
        public static final int end = 2131296712;
        public static final int left = 2131296851;
        public static final int none = 2131296984;
        public static final int right = 2131297070;
        public static final int start = 2131297180;
        public static final int top = 2131297267;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 2130903675, 2130904158 };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {
            android.R.attr.layout_gravity,
            2130903689,
            2130903690,
            2130903691,
            2130903740,
            2130903753,
            2130903754,
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131952842;
    }
}
