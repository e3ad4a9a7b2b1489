// Stand-in for DataFixerUpper's MapCodec: here it only rebuilds a value from its constructor argument.
package com.mojang.serialization;

import java.util.function.Function;

public abstract class MapCodec<A> {
    /** A codec whose only field is the one value its factory takes. */
    public static <P, A> MapCodec<A> of(Function<P, A> factory) {
        return new MapCodec<>() {
            @SuppressWarnings("unchecked")
            @Override
            public A decode(Object input) {
                return factory.apply((P) input);
            }
        };
    }

    public abstract A decode(Object input);
}
