/*
 * Loads the press book groups for one language and reloads them on demand. Setting reloadTrigger
 * makes switchMap build a new liveData block on the IO dispatcher. That block asks the repository
 * for periodical or publication groups, chosen by isPeriodicals at that moment. The init call to
 * refreshList primes the trigger so the first load runs once the list is observed.
 */
package com.selratec.tibetnet.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.selratec.tibetnet.model.PressBookGroup
import com.selratec.tibetnet.repository.PublicationGroupRepository
import kotlinx.coroutines.Dispatchers

class PublicationGroupViewModel(val language: String) : ViewModel() {

    private val publicationGroupRepository: PublicationGroupRepository =
        PublicationGroupRepository(language)

    /**
     * Read only when a reload runs, so changing it shows up only after the next refreshList call.
     */
    var isPeriodicals = true

    private val reloadTrigger = MutableLiveData<Boolean>()

    init {
        refreshList()
    }

    /*-- reloads publications or periodicals on each trigger; emits null on failure --*/
    val publicationGroupLiveDate: LiveData<List<PressBookGroup>?> =
        Transformations.switchMap(reloadTrigger) {
            liveData(context = Dispatchers.IO) {
                try {
                    if (isPeriodicals) {
                        emit(publicationGroupRepository.getPeriodicalGroup())
                    } else {
                        emit(publicationGroupRepository.getPublicationGroup())
                    }
                } catch (exception: Exception) {
                    Log.e("Exception", exception.toString())
                    emit(null)
                }
            }
        }

    /*-- this method is called to reload current list --*/
    fun refreshList() {
        // setValue must be called on the main thread; each call starts a fresh load, even with the
        // same true value.
        reloadTrigger.value = true
    }
}
