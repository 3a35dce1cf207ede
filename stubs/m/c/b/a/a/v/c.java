package m.c.b.a.a.v;

/* Stand-in under a minified name: the listener told when the ad services are initialized. */
public interface c {
    void a(b status);
}
