/* Stand-in for an image loader library's registry under its shrunk names (served by no registry here):
 * b() the shared registry, c(loader) sets the loader it uses. */
package a.f.b.a;

import a.f.b.a.i.c_2;

public class a_2 {
    private static final a_2 instance = new a_2();
    private c_2 loader;

    public static a_2 b() {
        return instance;
    }

    public void c(c_2 loader) {
        this.loader = loader;
    }
}
