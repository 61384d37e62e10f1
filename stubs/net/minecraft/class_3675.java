package net.minecraft;

/** Stand-in for Minecraft's InputUtil (intermediary class_3675): keys by their translation key. */
public class class_3675 {

    public static class_306 method_15981(String translationKey) {
        return new class_306(translationKey);
    }

    /** Stand-in for InputUtil.Key. */
    public static class class_306 {
        private final String translationKey;

        class_306(String translationKey) {
            this.translationKey = translationKey;
        }

        public String method_1441() {
            return translationKey;
        }
    }
}
