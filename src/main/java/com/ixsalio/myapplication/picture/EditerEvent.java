/*
 * Class with no fields or methods; only its type tells instances apart.
 */
package com.ixsalio.myapplication.picture;

public class EditerEvent {
}
