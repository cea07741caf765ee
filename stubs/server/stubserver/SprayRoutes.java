package stubserver;

/** The backend stand-in's paths for one part of the app (see StubServer). */
public class SprayRoutes {
    public void register(StubServer server) {
    }
}
