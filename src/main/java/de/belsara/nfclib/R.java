package de.belsara.nfclib;

public final class R {

    private R() {
    }
}
