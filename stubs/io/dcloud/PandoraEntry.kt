// Stand-in for the hybrid-app runtime's entry activity, which no registry serves: a plain Activity.
package io.dcloud

open class PandoraEntry : android.app.Activity()
