/*
 * Defines an unchecked exception carrying a code and message string.
 */
package com.dalrirel.h5project.gson

/**
 * msg is not passed to RuntimeException, so its message is null.
 */
class CodeErrorException(val code:String,val msg:String) : RuntimeException()
