/*
 * Declares an empty final class that has no fields, methods or constructors of its own.
 */
package com.talribex.bee;

public final class AppConstants
{
}
