/*
 * Converts each DivVariable kind into the matching Variable, copying name and value unchanged. The
 * when has no else branch, so a new DivVariable subtype fails to compile here until it gets a
 * branch.
 */
package rf

import ni.DivVariable
import errors.Variable

public fun DivVariable.toVariable(): Variable = when (this) {
    is DivVariable.Color -> Variable.Color(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Number -> Variable.NumberVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Str -> Variable.StringVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Bool -> Variable.BooleanVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Url -> Variable.UrlVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Dict -> Variable.DictVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Array -> Variable.ArrayVariable(
        name = this.value.name,
        value = this.value.value
    )
    is DivVariable.Integer -> Variable.IntegerVariable(
        name = this.value.name,
        value = this.value.value
    )
}
