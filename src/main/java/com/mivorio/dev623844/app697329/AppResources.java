package com.mivorio.dev623844.app697329;

public final class AppResources {
    private AppResources() {
    }

    public static final class Styleable {
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
