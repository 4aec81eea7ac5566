/*
 * An EventBus message whose only payload is an integer code.
 */
package com.example.flyhorse.base

class BaseEvent(val code: Int)
