/*
 * Holds a voice's displayed speaker name and its identifying name. toString gives the data-class
 * default form.
 */
package app.voice

data class Voice(val speakerName: String, val name: String) {
    override fun toString(): String {
        return "Voice(speakerName=$speakerName, name=$name)"
    }
}
