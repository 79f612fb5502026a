/*
 * Holds an empty ModuleHelper class with no members or behaviour.
 */
package account.controller

class ModuleHelper
