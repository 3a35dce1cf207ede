package m.c.b.a.a.v;

/* Stand-in under a minified name: the ad services' initialization status (the callers read nothing). */
public class b {
}
