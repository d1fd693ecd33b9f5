/*
 * Three states that a list load moves through: in progress, finished or failed.
 */
package com.selratec.tibetnet.repository.datasource

enum class NetworkState {
    LOADING,
    LOADED,
    ERROR
}
