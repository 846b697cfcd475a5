/*
 * Declares a class whose only member is an empty companion object.
 */
package unnamed

class PCMToM4AEncoder {

    companion object
}
