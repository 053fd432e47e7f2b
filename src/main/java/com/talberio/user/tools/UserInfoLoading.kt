package com.talberio.user.tools

import com.talberio.common.vo.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shows the cached profile at once (else a loading state), then the server's. */
internal suspend fun fetchAsync(model: UserViewModel) {
    val file = model.getUserInfoTempFile()
    val cached = withContext(Dispatchers.IO) { if (file.exists()) model.fetchFromLocal(file).value else null }
    model.setValue(if (cached != null) Resource.success(cached) else Resource.loading(null))
    refreshAsync(model)
}

/** Loads the profile again from the server, showing a loading state meanwhile. */
internal suspend fun reloadAsync(model: UserViewModel) {
    model.setValue(Resource.loading(model.userInfoResult.value?.data))
    refreshAsync(model)
}

/** Replaces the shown profile with the server's (and caches it); on failure the shown one stays, with the error. */
internal suspend fun refreshAsync(model: UserViewModel) {
    val result = withContext(Dispatchers.IO) {
        model.fetchFromServer().also { r -> r.data?.let { if (r.state) runCatching { model.save(model.getUserInfoTempFile(), it) } } }
    }
    val info = result.data
    model.setValue(if (result.state && info != null) Resource.success(info)
        else Resource.error(result.error?.description, model.userInfoResult.value?.data))
}
