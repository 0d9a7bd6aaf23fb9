/*
 * Builds the app's Koin module from the shared ModuleDefinitions registration function.
 */
package app.di2

import org.koin.dsl.module

val appModule = module(moduleDeclaration = ModuleDefinitions.instance)
