/*
 * Builds list handlers over one shared list, with kind choosing the handler class and its int
 * argument.
 */
package com.alvatia.public_classes;

import java.util.List;

public final class ResultFactory extends ListBackedFactory {
    public final int kind;

    public ResultFactory(List range, int kind) {
        super(1, range);
        this.kind = kind;
    }

    @Override
    public final ListHandler create() {

        // Kinds 0 and 2 give PrimaryListHandler with 0 and 1; kinds 1, 3 and 4 give
        // SecondaryListHandler with 0, 1 and 2; kind 5 gives PlainListHandler; any other kind
        // gives PrimaryListHandler with 2. Each call returns a new handler.
        switch (this.kind) {
            case 0:
                return new PrimaryListHandler((List)this.items, 0);
            case 1:
                return new SecondaryListHandler((List)this.items, 0);
            case 2:
                return new PrimaryListHandler((List)this.items, 1);
            case 3:
                return new SecondaryListHandler((List)this.items, 1);
            case 4:
                return new SecondaryListHandler((List)this.items, 2);
            case 5:
                return new PlainListHandler((List)this.items);
            default:
                return new PrimaryListHandler((List)this.items, 2);
        }
    }
}
