/*
 * Factories for selector lambdas that choose a camera Resolution from a set by pixel area.
 */
package de.belsara.cargo.icons.camera

import io.fotoapparat.parameter.Resolution

fun highestResolution() = { res: Iterable<Resolution> -> res.maxBy { it.area } }

fun lowestResolution() = { res: Iterable<Resolution> -> res.minBy { it.area } }

/**
 * Needs at least two entries, since index 1 of the descending list otherwise throws.
 */
fun secondHighestResolution() = { res: Iterable<Resolution> -> res.sortedByDescending { it.area }[1] }
