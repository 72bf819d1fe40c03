// App calls getCityInfo(list, currentCity, lng, lat) and cityInfo(currentCity); a tap hands the city back through CityInfo.getCityInfo
function cityInfo(name) { document.getElementById('current').textContent = name; }
function getCityInfo(list, name, lng, lat) {
  cityInfo(name);
  var ul = document.getElementById('list'); ul.innerHTML = '';
  (list && list.length ? list : [{name: name, lng: lng, lat: lat}]).forEach(function (c) {
    var li = document.createElement('li'); li.textContent = c.name;
    li.onclick = function () { CityInfo.getCityInfo(JSON.stringify(c)); };
    ul.appendChild(li);
  });
}
