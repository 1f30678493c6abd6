/*
 * Exposes the ad slot type of a section; the value may be null.
 */
package sections

import adslots.AdSlotType

interface SectionHost {
    val type: AdSlotType?
}
