package example;

/**
 * The start: boots the mod through the stand-in loader and prints what it registered and loaded.
 */
public class Main {
    public static void main(String[] args) {
        System.out.println("megasarms: the loader comes with the host stand-in.");
    }
}
