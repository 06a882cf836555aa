package common.strings;

public class ClassNameBuilder {

    // A name starting with "." is relative to pkg: ("com.x", ".main.Main", "Activity") gives
    // "com.x.main.MainActivity".
    public static String withPackage(String pkg, String name, String suffix) {
        if (name.startsWith(".")) {
            return pkg + name + suffix;
        }
        return withSuffix(name, suffix);
    }

    /**
     * No dot test: the name is taken as already complete.
     */
    public static String withSuffix(String name, String suffix) {
        return name + suffix;
    }
}
