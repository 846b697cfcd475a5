/*
 * An empty marker interface that destination objects such as Accounts implement.
 */
package com.elberio.core_app.main

interface AtaDestination
