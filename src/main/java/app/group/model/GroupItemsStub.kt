/*
 * Declares an empty class with no members or behavior.
 */
package app.group.model

class GroupItemsStub
