/*
 * Mirrors the stored emergency contacts into a StateFlow for the UI and forwards add and delete
 * requests to the DAO. The collector started in init maps each list the DAO emits to domain
 * contacts, so changes from addContact or deleteContact show up in contacts only when that flow
 * emits again.
 */
package com.jalriro.app.ui.screen.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalriro.app.data.local.dao.EarthquakeDao
import com.jalriro.app.data.local.entity.EmergencyContactEntity
import com.jalriro.app.domain.model.EmergencyContact
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EmergencyContactsViewModel @Inject constructor(
    private val dao: EarthquakeDao
) : ViewModel() {

    private val _contacts = MutableStateFlow<List<EmergencyContact>>(emptyList())
    val contacts: StateFlow<List<EmergencyContact>> = _contacts.asStateFlow()

    init {
        viewModelScope.launch {
            dao.getAllContacts().collect { entities ->
                _contacts.value = entities.map { EmergencyContact(it.id, it.name, it.phoneNumber) }
            }
        }
    }

    fun addContact(name: String, phone: String) {
        viewModelScope.launch {
            // No id is passed, so the entity's default value for id is used.
            dao.insertContact(EmergencyContactEntity(name = name, phoneNumber = phone))
        }
    }

    fun deleteContact(id: Int) {
        viewModelScope.launch {
            dao.deleteContact(id)
        }
    }
}
