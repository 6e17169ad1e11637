package com.talrario.homesdk;

/**
 * A controller that the TV platform has found.
 */
public class Controller {
}
