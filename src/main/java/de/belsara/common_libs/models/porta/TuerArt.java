/*
 * Six door kinds; Jackson reads and writes them by constant name, for example GARAGE.
 */
package de.belsara.common_libs.models.porta;

public enum TuerArt {
    FRONT, APARTMENT, ROOM, CELLAR, GARDEN, GARAGE
}
