/* Stand-in for an image loader library's registry (served by no registry here): getInstance() the shared registry,
 * setImageEngine(engine) sets the engine it uses. */
package imageloader;

public class ImageEngineRegistry {
    private static final ImageEngineRegistry instance = new ImageEngineRegistry();
    private ImageEngine engine;

    public static ImageEngineRegistry getInstance() {
        return instance;
    }

    public void setImageEngine(ImageEngine engine) {
        this.engine = engine;
    }
}
