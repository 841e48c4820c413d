/*
 * Shared no-op lambda for dialog buttons that need no follow-up action.
 */
package jp.co.cylavik.yuina.fortune.activity

val EmptyAction = {}
