package com.talberio.assistantwrite.bean

/** An audio material on the server: its id, what the editor sees and edits, and the address to play it. */
class Audio(
    var material_id: String? = null,
    var title: String? = null,
    var tags: String? = null,
    var description: String? = null,
    var viewAudioUrl: String? = null
)

/** A page of an audio library. */
class AudioList(val meta: List<Audio> = emptyList())
