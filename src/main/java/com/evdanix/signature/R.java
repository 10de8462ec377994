package com.evdanix.signature;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f100041;
    }

    public static final class style {
        private style() {
        }

        public static final int ActivityTranslucent = 0x7f110000;
    }

    public static final class xml {
        private xml() {
        }

        public static final int util_code_provider_paths = 0x7f130007;
    }
}
