/*
 * Both functions identically wrap the given name in a new NamedItem.
 */
package app.util2

fun newItem(name: String): NamedItem {
  return NamedItem(name)
}

fun newNamedItem(name: String): NamedItem {
  return NamedItem(name)
}
