package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import r6.g_2;

public final class ThreadLocalRandomProvider extends t6.a_2 {
    @Override
    public final Random a() {
        // Each thread gets its own generator, so the result should stay on the calling thread.
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        g_2.d(current, "current(...)");
        return current;
    }
}
